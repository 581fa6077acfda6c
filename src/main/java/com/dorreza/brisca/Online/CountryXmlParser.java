/*
 * Parses a country XML stream into CountryEntry objects, reading the name and code attributes of
 * every country element in document order. Each entry is appended to the list that getCountries
 * returns and is also recorded in a name-to-code map. Parse and I/O errors are printed and
 * swallowed, so after a failure the list keeps only the entries added before it, possibly none. A
 * second call to parse appends to the same list.
 */
package com.dorreza.brisca.Online;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class CountryXmlParser {
    final CountryLoader owner;

	private final List countries;
	private final HashMap codesByName;
	private DocumentBuilderFactory factory;
	private DocumentBuilder parser;
	
	public CountryXmlParser(CountryLoader countryLoader) {
		owner = countryLoader;

		countries = new ArrayList();
		codesByName = new HashMap();
	}
	
    private String getAttribute(NamedNodeMap attrs, String name)
    {
        Node node = attrs.getNamedItem(name);

        // A missing attribute gives null, so an entry can carry a null name or code.
        return (node!=null) ? node.getNodeValue() : null;
    }
	
	public List getCountries() {
		return countries;
	}
	
	public void parse (InputStream is) {
		try {
			factory = DocumentBuilderFactory.newInstance();
			parser = factory.newDocumentBuilder();
			
			parser.isValidating();
			Document document;
			
			document =	parser.parse(is, null);
			document.getDocumentElement().normalize();
			
			NodeList entryNodes = document.getElementsByTagName("country");
            int s = entryNodes.getLength();
            for (int i=0; i<s; i++)	{
            	Node node = entryNodes.item(i);
                NamedNodeMap	attrs = node.getAttributes();

                String name = getAttribute (attrs, "name");
                String code = getAttribute (attrs, "code");

                CountryEntry country = new CountryEntry(name, code);
                this.countries.add(country);
                // With duplicate names, the later code replaces the earlier one in the map, while
                // the list keeps both entries.
                this.codesByName.put (name, code);
            }
			
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

}
