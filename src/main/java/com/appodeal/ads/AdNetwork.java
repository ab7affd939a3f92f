package com.appodeal.ads;

/** One network of one ad type: its name, the classes its SDK needs, and its adapter (null when the SDK is missing). */
public class AdNetwork {
    public final String name;
    public final String[] requirements;
    public final AdAdapter adapter;
    public int options;
    public boolean flag;

    public AdNetwork(String name, String[] requirements, AdAdapter adapter) {
        this.name = name;
        this.requirements = requirements;
        this.adapter = adapter;
    }

    public AdNetwork(String name, AdAdapter adapter) {
        this(name, new String[0], adapter);
    }

    public String getName() {
        return name;
    }

    public AdNetwork withOption(int option) {
        options |= option;
        return this;
    }

    public AdNetwork withFlag() {
        flag = true;
        return this;
    }
}
