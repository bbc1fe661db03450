package com.pelvalor.languagelibrary;

import java.util.Map;

/**
 * A downloaded language pack: each "appNNNNN" key maps to its text, as {"lang": {key: {"value": text}}}.
 */
public class LanguageResult {
    public Map<String, LanguageValue> lang;

    public static class LanguageValue {
        public String value;
    }
}
