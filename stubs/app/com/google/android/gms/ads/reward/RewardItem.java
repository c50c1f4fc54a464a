/* Stand-in for Google Mobile Ads' RewardItem; the rewarded video stand-in passes none. */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
