/*
 * Holds one country's display name and its code, as built by CountryXmlParser.
 */
package com.dorreza.brisca.Online;

public class CountryEntry {
    public String name;
    public String code;

    CountryEntry (String name, String code) {
        this.name = name;
        this.code = code;
    }
}
