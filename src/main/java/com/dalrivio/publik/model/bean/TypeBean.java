package com.dalrivio.publik.model.bean;

/**
 * A category of the server's resources (a template tab).
 */
public class TypeBean {
    /**
     * Both values are fixed at construction, and the class has no setters.
     */
    private final String id;
    private final String name;

    public TypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
