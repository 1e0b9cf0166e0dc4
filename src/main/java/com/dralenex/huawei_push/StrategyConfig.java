package com.dralenex.huawei_push;

/**
 * The ROM families that getRomType tells apart.
 */
public class StrategyConfig {
    public enum ROM_TYPE {
        EMUI, MIUI, FLYME, OTHER
    }
}
