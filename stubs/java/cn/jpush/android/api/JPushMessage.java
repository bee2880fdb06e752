/* Stand-in for JPush's alias/tag operation result (cn.jpush.android.api.JPushMessage). */
package cn.jpush.android.api;

/**
 * Unlike JPush's JPushMessage, which also has getSequence() and tag results, this stub exposes
 * only alias and error code.
 */
public class JPushMessage {
    private final String alias;
    private final int errorCode;
    private final int sequence;

    public JPushMessage(String alias, int errorCode, int sequence) {
        this.alias = alias;
        this.errorCode = errorCode;
        this.sequence = sequence;
    }

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', errorCode=" + errorCode + ", sequence=" + sequence + "}";
    }
}
