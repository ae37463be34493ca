/*
 * Stand-in for the country picker library (not served by any registry here): the languages its
 * country names come in.
 */
package com.sahooz.library.countrypicker;

public enum Language {
    SIMPLIFIED_CHINESE("zh_CN"), TRADITIONAL_CHINESE("zh_TW"), ENGLISH("en");

    final String key;

    Language(String key) {
        this.key = key;
    }
}
