package com.quadatix.android.gatasdkbase.util.channel.secondary;

import android.content.Context;

import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;

public class ChannelTagLastResortReader {

    /**
     * Falls back to the channel from the application meta-data.
     */
    public static String readTag(Context context) {
        // Gives "" when neither channel key is in the meta-data.
        return GATAGameInfo.getChannel(context);
    }
}
