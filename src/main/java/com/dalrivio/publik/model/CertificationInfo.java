package com.dalrivio.publik.model;

/**
 * The licence of one cloud music piece: its artist, the licence type ("Others" for a third-party
 * licence) and where the licence is shown.
 */
public class CertificationInfo {
    /**
     * Set once in the constructor. The class has no setters, so a changed licence needs a new
     * instance.
     */
    private final String name;
    private final String type;
    private final String authorizationUrl;

    public CertificationInfo(String name, String type, String authorizationUrl) {
        this.name = name;
        this.type = type;
        this.authorizationUrl = authorizationUrl;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAuthorizationUrl() {
        return authorizationUrl;
    }
}
