/*
 * Downloads a promotion XML document and collects its entries with SAX callbacks. parseXML
 * registers this object as the content handler, so startElement stores each element's attributes
 * in scratch fields and endElement decides whether to keep them. Each kept app element adds one
 * item to all four public lists, which therefore stay index-aligned, and entries whose store link
 * contains this app's package name are left out. A single featured entry is held separately in the
 * one-prefixed fields and flagged by oneAppExists. The lists are only ever appended to, so parsing
 * twice on one instance adds to them.
 */
package com.alvilio.sua.sticker.promotion;

import android.content.Context;

import com.alvilio.sua.sticker.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class PromoWallParser extends DefaultHandler
{
    /**
     * Parallel lists, where index i in each one describes the same app.
     */
    public ArrayList<String> appTitles;
    public ArrayList<String> appCategories;
    public ArrayList<String> appIconLinks;
    public ArrayList<String> appMarketLinks;

    /**
     * Count of kept app entries; parseXML treats zero as failure.
     */
    public int sizeOfLists;
    /**
     * 1 when a oneApp entry was found that is not this app, otherwise 0.
     */
    public int oneAppExists;

    final String SERVER_ADDRESS_PREFIX = "http://promo-server.example/content/keyboards/";

    String serverXMLLocation = "";
    String oneAppPromoLocation = "";
    boolean samePackageNameFound;
    Context context;

    String title;
    String icon;
    String marketLink;
    String category;

    public String oneTitle;
    public String onePromoGraphic;
    public String oneMarketLink;

    public PromoWallParser(Context context)
    {
        appTitles = new ArrayList<String>();
        appCategories = new ArrayList<String>();
        appIconLinks = new ArrayList<String>();
        appMarketLinks = new ArrayList<String>();

        samePackageNameFound = false;

        sizeOfLists = 0;
        oneAppExists = 0;

        this.context = context;

        // The list location is the prefix followed by a directory name and a file name from string
        // resources, joined with the platform file separator.
        this.serverXMLLocation = SERVER_ADDRESS_PREFIX + context.getString(R.string.cross_promotion_directory)
                + File.separator + context.getString(R.string.cross_promotion_xml);
        this.oneAppPromoLocation = "";
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        if(qName.equalsIgnoreCase("app"))
        {
            // Missing attributes become empty strings, so endElement and the adapter never see
            // null for these values.
            icon = (attributes.getValue("gameIconLink") != null) ? attributes.getValue("gameIconLink") : "";
            marketLink = (attributes.getValue("googlePlayLink") != null) ? attributes.getValue("googlePlayLink") : "";
            category = (attributes.getValue("template") != null) ? attributes.getValue("template") : "";
            title = (attributes.getValue("title") != null) ? attributes.getValue("title"): "";
        }

        if(qName.equalsIgnoreCase("oneApp"))
        {
            onePromoGraphic = (attributes.getValue("promoGraphic") != null) ? attributes.getValue("promoGraphic") : "";
            oneMarketLink = (attributes.getValue("googlePlayLink") != null) ? attributes.getValue("googlePlayLink") : "";
            oneTitle = (attributes.getValue("title") != null) ? attributes.getValue("title"): "";
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        super.endElement(uri, localName, qName);
        if(qName.equalsIgnoreCase("app"))
        {
            // The check ignores case. A link that contains this app's package name anywhere is
            // dropped and only sets samePackageNameFound, so the app never lists itself.
            if(marketLink.toLowerCase().contains(context.getPackageName().toLowerCase()))
            {
                // SAME PACKAGE NAME FOUND
                samePackageNameFound = true;
            }
            else
            {
                // All four lists grow together, which keeps them aligned with sizeOfLists.
                appTitles.add(title);
                appIconLinks.add(icon);
                appMarketLinks.add(marketLink);
                appCategories.add(category);
                sizeOfLists++;
            }
        }

        if(qName.equalsIgnoreCase("oneApp"))
        {
            // Each oneApp end tag overwrites the flag, so when there are several oneApp elements
            // the last one decides.
            if(oneMarketLink.toLowerCase().contains(context.getPackageName().toLowerCase()))
            {
                // SAME PACKAGE NAME FOUND
                oneAppExists = 0;
            }
            else
            {
                oneAppExists = 1;
            }
        }
    }

    public synchronized void parseXML() throws Exception
    {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        ParserAdapter pa = new ParserAdapter(sp.getParser());
        pa.setContentHandler(this);

        //----- parse serverXMLLocation --------------------------------------
        try
        {
            // A failure to open or parse the list is swallowed. Entries added before the failure
            // are kept, and the sizeOfLists check below decides the outcome.
            InputSource input = new InputSource((new URL(serverXMLLocation)).openStream());
            input.setEncoding("UTF-8");
            pa.parse(input);
        }catch (Exception e){}

        // With no separate one-app source, the one-app entry of the list above stands.
        if(!oneAppPromoLocation.isEmpty())
        {
            try
            {
                InputSource inputSource = new InputSource((new URL(oneAppPromoLocation)).openStream());
                inputSource.setEncoding("UTF-8");
                pa.parse(inputSource);
            }catch (Exception e){oneAppExists = 0;}
        }

        // Having no kept entries throws an exception with no message, for example when every app
        // element links to this package.
        if(sizeOfLists == 0) throw new Exception();
    }

}
