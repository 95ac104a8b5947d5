package app.ads.mediation;

/** How an ad ended: watched or closed normally, skipped, or failed. */
public enum RewardResult {
    SUCCESS, ERROR, JUMP
}
