// Stand-in for the Oneway ad SDK's close reasons.
package mobi.oneway.sdk;

public enum OnewayAdCloseType {
    COMPLETED, SKIPPED
}
