package com.pellavio.cloudservice;

import android.util.Xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Test host stand-in: Android's Xml.parse runs on the native Expat parser, which Robolectric does
 * not load, so the answer is parsed by the JDK's namespace-aware SAX parser instead.
 */
@Implements(Xml.class)
public class ShadowXmlParse {

    @Implementation
    protected static void parse(String xml, ContentHandler contentHandler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(contentHandler);
        reader.parse(new InputSource(new StringReader(xml)));
    }
}
