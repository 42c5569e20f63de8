// Stand-in for the JPush SDK (not served): a tag/alias operation result handed to the app's receiver.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {

    private int sequence;
    private int errorCode;
    private String alias;
    private Set<String> tags;
    private boolean tagCheckStateResult;

    public JPushMessage() {
    }

    JPushMessage(int sequence, int errorCode, String alias, Set<String> tags, boolean tagCheckStateResult) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
        this.tagCheckStateResult = tagCheckStateResult;
    }

    public int getSequence() { return sequence; }
    public int getErrorCode() { return errorCode; }
    public String getAlias() { return alias; }
    public Set<String> getTags() { return tags; }
    public boolean getTagCheckStateResult() { return tagCheckStateResult; }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias='" + alias
                + "', tags=" + tags + ", tagCheckStateResult=" + tagCheckStateResult + "}";
    }
}
