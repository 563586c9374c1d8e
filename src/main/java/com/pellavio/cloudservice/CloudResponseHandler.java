package com.pellavio.cloudservice;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * SAX handler that walks a server answer and hands each element, attribute and text to the
 * response being built, with the element's path from the root: a start, then one call per
 * attribute, then the end with the element's text.
 */
public class CloudResponseHandler extends DefaultHandler {

    private ICloudResponse responseBuilder;
    private final StringBuilder path = new StringBuilder();
    private final Deque<Integer> pathLengths = new ArrayDeque<>();
    private final Deque<StringBuilder> texts = new ArrayDeque<>();

    public void setResponseBuilder(ICloudResponse responseBuilder) {
        this.responseBuilder = responseBuilder;
    }

    private static String nameOf(String localName, String qName) {
        return localName != null && localName.length() > 0 ? localName : qName;
    }

    @Override
    public void startDocument() {
        path.setLength(0);
        pathLengths.clear();
        texts.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = nameOf(localName, qName);
        pathLengths.push(path.length());
        path.append('/').append(name);
        texts.push(new StringBuilder());
        if (responseBuilder == null) {
            return;
        }
        String elementPath = path.toString();
        responseBuilder.onStartElement(elementPath, name);
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                String attributeName = nameOf(attributes.getLocalName(i), attributes.getQName(i));
                responseBuilder.onAttribute(elementPath + "/@" + attributeName, attributeName, attributes.getValue(i));
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (!texts.isEmpty()) {
            texts.peek().append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = nameOf(localName, qName);
        String text = texts.isEmpty() ? "" : texts.pop().toString().trim();
        if (responseBuilder != null) {
            responseBuilder.onEndElement(path.toString(), name, text);
        }
        if (!pathLengths.isEmpty()) {
            path.setLength(pathLengths.pop());
        }
    }
}
