/*
 * Loads the country list from a raw XML resource through CountryXmlParser and looks up display
 * names by country code.
 */
package com.dorreza.brisca.Online;

import android.content.Context;

import java.util.List;

public class CountryLoader {

	@SuppressWarnings("rawtypes")
	public List loadCountries(Context context, int countriesResource) {

        CountryXmlParser parser = new CountryXmlParser (this);
        parser.parse(context.getResources().openRawResource(countriesResource));

        return parser.getCountries();

	}


    public static String findNameByCode (List countries, String code) {

        // A linear, case-insensitive scan in which the first match wins; an unknown code yields an
        // empty string rather than null.
        for (int t=0; t< countries.size(); t++) {

            if (((CountryEntry)countries.get(t)).code.equalsIgnoreCase(code)) {

                return ((CountryEntry)countries.get(t)).name;

            }

        }

        return "";

    }


}
