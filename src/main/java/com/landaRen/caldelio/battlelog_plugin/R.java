package com.landaren.caldelio.battlelog_plugin;

public final class R
{
    private R()
    {
    }
}
