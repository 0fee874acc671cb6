// Stand-in for the Hyphenate IM SDK's EMTextMessageBody: the text of a TXT message.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** As in the SDK: txt:"<text>", so callers can search the text in String.valueOf(body). */
    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
