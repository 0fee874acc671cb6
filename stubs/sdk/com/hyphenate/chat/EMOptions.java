// Stand-in for the Hyphenate IM SDK's EMOptions: the options handed to EaseUI.init; the stand-in reads none.
package com.hyphenate.chat;

public class EMOptions {
}
