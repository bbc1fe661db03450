/*
 * Plain holder pairing a language key with its content text.
 */
package com.pelvalor.languagelibrary;

public class LanguageLocalData {
    public String language_key;
    public String language_content;
}
