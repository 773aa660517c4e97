// Stand-in for the Oneway ad SDK's rewarded video listener.
package mobi.oneway.sdk;

public interface OWRewardedAdListener extends OWAdListener {
}
