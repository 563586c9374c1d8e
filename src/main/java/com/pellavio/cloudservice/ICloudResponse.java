package com.pellavio.cloudservice;

/**
 * Receives a server answer (XML) element by element. Paths are the element names from the root,
 * "/response/res/photo"; an attribute's path is its element's path with "/@name" added,
 * "/response/res/@id".
 */
public interface ICloudResponse {

    void onStartElement(String elementPath, String elementTagName);

    void onAttribute(String elementPath, String elementTagName, String attributeValue);

    /**
     * elementValue is the element's own text, trimmed; "" when it has none.
     */
    void onEndElement(String elementPath, String elementTagName, String elementValue);
}
