/*
 * Stands in for Xml.parse under Robolectric by running the JVM's SAX parser over the stream,
 * synchronously. Every event goes to the given handler, and any parse failure is thrown to the
 * caller.
 */
package com.telvazo.host;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/** The device's native Expat behind Xml.parse, which Robolectric lacks: the JVM's SAX parser instead. */
@Implements(Xml.class)
public class ShadowXmlParse {
    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // With namespace awareness on, startElement receives the namespace URI and the local name
        // as well as the qualified name.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(in));
    }
}
