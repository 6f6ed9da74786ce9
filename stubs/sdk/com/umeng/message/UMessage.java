// Stand-in for the Umeng push SDK's message: custom holds a custom message's text.
package com.umeng.message;

public class UMessage {
    public String custom;
}
