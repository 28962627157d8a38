/*
 * Stand-in for the EaseMob chat SDK (a sign-in and chat service, not rebuilt): keeps its state in
 * memory so that the app's code runs.
 */
package com.easemob.chat;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    private final Type type;
    private final String from;
    private final MessageBody body;

    public EMMessage(Type type, String from, MessageBody body) {
        this.type = type;
        this.from = from;
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public String getFrom() {
        return from;
    }

    public MessageBody getBody() {
        return body;
    }
}
