/*
 * Creates a new Message with only its what code set, instead of taking one from the message pool.
 */
package com.dravavia.util;

import android.os.Message;

public final class MessageFactory {
    public static Message obtainMessage(int i) {
        Message message = new Message();
        message.what = i;
        return message;
    }
}
