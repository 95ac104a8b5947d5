package app.lib.model;

/** Ad formats named in show and click reports. */
public enum AdType {
    NATIVE, INTERSTITIAL
}
