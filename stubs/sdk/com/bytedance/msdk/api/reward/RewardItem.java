// Stand-in for the GroMore mediation SDK (vendor AAR, not served): the reward granted when a reward video completes.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    public final String rewardName;
    public final int amount;

    public RewardItem(String rewardName, int amount) {
        this.rewardName = rewardName;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "RewardItem{rewardName='" + rewardName + "', amount=" + amount + "}";
    }
}
