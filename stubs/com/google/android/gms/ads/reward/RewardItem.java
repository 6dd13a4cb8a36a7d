/*
 * Plain stand-in for the Google Mobile Ads service (not served here; an ad service is not rebuilt):
 * the reward of a watched video, its type and amount.
 */
package com.google.android.gms.ads.reward;

/**
 * An interface in the SDK.
 */
public class RewardItem {
    private final String m_type;
    private final int m_amount;

    public RewardItem(String type, int amount) {
        m_type = type;
        m_amount = amount;
    }

    public String getType() { return m_type; }
    public int getAmount() { return m_amount; }
}
