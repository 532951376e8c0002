package com.seltetix.create.app.v2.aroundus.model;

import java.io.Serializable;

/** One outlet; Serializable so that a list of them travels in a fragment's arguments. */
public class AroundUsOutletDetailModel implements Serializable {
    /**
     * Both fields are final Strings, so the object is immutable and serializes with no extra code.
     */
    private final String name;
    private final String address;

    public AroundUsOutletDetailModel(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
