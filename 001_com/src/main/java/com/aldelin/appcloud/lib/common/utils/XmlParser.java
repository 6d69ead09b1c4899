package com.aldelin.appcloud.lib.common.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * 将一个 XML 输入流解析为 DOM 文档。
 */
public class XmlParser {

    private final Document mDocument;

    /**
     * Parses the whole stream and closes it.
     */
    public XmlParser(InputStream in) throws ParserConfigurationException, SAXException, IOException {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            mDocument = builder.parse(in);
        } finally {
            CloseUtils.closeIO(in);
        }
    }

    public Element getRootElement() {
        return mDocument.getDocumentElement();
    }
}
