package app.ads.mediation;

/** Load state of one ad unit. */
public enum LoadStatus {
    INIT, LOADING, LOADED
}
