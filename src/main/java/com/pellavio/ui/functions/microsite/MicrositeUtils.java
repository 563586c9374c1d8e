/*
 * Keeps a list of recently viewed restaurants in an XML file at
 * AppConfigs.PATH_RECENT_RESTAURANT_FILE. saveRecentView loads the file or starts a new Response
 * root. It drops any Item with the same id, trims the oldest child once the root holds more than
 * 20, appends a fresh Item snapshot of the restaurant and writes the whole document back over the
 * file. Every step runs inside one try, so any failure ends the method silently.
 */
package com.pellavio.ui.functions.microsite;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Restaurant;
import com.pellavio.configs.AppConfigs;
import com.pellavio.utils.DebugLog;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MicrositeUtils {

    /**
     * getPhoto() and getRatingModel() are used without checks. If either is null, the method
     * throws inside the try and the file is not rewritten.
     */
    public static void saveRecentView(Restaurant myrestaurant) {

        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // The inner try lets parsers that reject this feature still be used, just without it.
            try {
                // Reject DOCTYPE declarations so no external entities get resolved
                docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc;
            Element mResponse;
            File fXmlFile = new java.io.File(AppConfigs.PATH_RECENT_RESTAURANT_FILE);
            if (fXmlFile.exists()) {
                doc = docBuilder.parse(fXmlFile);
                doc.getDocumentElement().normalize();
                mResponse = doc.getDocumentElement();
                // getChildNodes returns a live list. Removals inside the loop change getLength and
                // shift later items to lower indexes.
                NodeList nodeList = mResponse.getChildNodes();
                if (nodeList != null) {
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        // Only children with attributes are compared, which skips whitespace text
                        // nodes. Each such child is expected to carry an "id" attribute.
                        if (nodeList.item(i).hasAttributes()) {
                            if (myrestaurant.getId().equals(nodeList.item(i).getAttributes().getNamedItem("id").getTextContent()))
                                mResponse.removeChild(nodeList.item(i));
                        }
                    }

                    // Only one child is removed per call. With 21 children, item 0 goes, leaving
                    // 20, and the append below brings the count back to 21.
                    if (nodeList.getLength() > 20) {
                        mResponse.removeChild(nodeList.item(0));
                    }
                }
            } else {
                doc = docBuilder.newDocument();
                mResponse = doc.createElement("Response");
                doc.appendChild(mResponse);

            }


            // New items go at the end, so the newest is last and the oldest sits at index 0, which
            // is the one the trim removes.
            Element item = doc.createElement("Item");
            mResponse.appendChild(item);
            Attr attrId = doc.createAttribute("id");
            attrId.setValue(myrestaurant.getId());
            item.setAttributeNode(attrId);

            Element photo = doc.createElement("Photo");
            // The same total photo count is written again on the Photos element below.
            photo.setAttribute("TotalCount", String.valueOf(myrestaurant.getTotalCountListPhoto()));
            photo.setAttribute("id", myrestaurant.getPhoto().getId());
            item.appendChild(photo);

            // Writes one Img per image resource, with its size as attributes and its URL as text.
            for (ImageResource imageResource : myrestaurant.getPhoto().getListPhotoImages()) {
                Element img = doc.createElement("Img");
                img.setAttribute("Width", String.valueOf(imageResource.getWidth()));
                img.setAttribute("Height", String.valueOf(imageResource.getHeight()));
                img.appendChild(doc.createTextNode(imageResource.getURL()));
                photo.appendChild(img);
            }

            Element name = doc.createElement("Name");
            name.appendChild(doc.createTextNode(myrestaurant.getName()));
            item.appendChild(name);

            Element status = doc.createElement("Status");
            status.appendChild(doc.createTextNode(String.valueOf(myrestaurant.getStatus())));
            item.appendChild(status);

            Element likes = doc.createElement("Likes");
            likes.setAttribute("TotalCount", String.valueOf(myrestaurant.getLikeCount()));
            item.appendChild(likes);

            Element reviews = doc.createElement("Reviews");
            reviews.setAttribute("TotalCount", String.valueOf(myrestaurant.getReviewCount()));
            item.appendChild(reviews);

            Element ratings = doc.createElement("Ratings");
            item.appendChild(ratings);

            Element avg = doc.createElement("Avg");
            avg.appendChild(doc.createTextNode(myrestaurant.getRatingModel().getAverageRating()));
            ratings.appendChild(avg);

            Element r_class = doc.createElement("Class");
            r_class.appendChild(doc.createTextNode(myrestaurant.getRatingModel().getAverageClass()));
            ratings.appendChild(r_class);

            Element pos = doc.createElement("Pos");
            item.appendChild(pos);

            Element lat = doc.createElement("Lat");
            lat.appendChild(doc.createTextNode(String.valueOf(myrestaurant.getLatitude())));
            pos.appendChild(lat);

            Element r_long = doc.createElement("Long");
            r_long.appendChild(doc.createTextNode(String.valueOf(myrestaurant.getLongitude())));
            pos.appendChild(r_long);

            Element addr = doc.createElement("Address");
            addr.appendChild(doc.createTextNode(String.valueOf(myrestaurant.getFullAddress())));
            item.appendChild(addr);

            Element type = doc.createElement("Type");
            type.appendChild(doc.createTextNode(String.valueOf(myrestaurant.getResTypeId())));
            item.appendChild(type);

            // Promotion and BankCards are empty marker elements, and only their presence is
            // recorded.
            if (myrestaurant.hasPromotion()) {
                Element promotion = doc.createElement("Promotion");
                item.appendChild(promotion);
            }

            // The card element stores the member card's discount as an attribute.
            if (myrestaurant.getMemberCard() != null) {
                String strDiscount = "";
                if (myrestaurant.getMemberCard() != null) {
                    strDiscount = myrestaurant.getMemberCard().Discount;
                }
                Element card = doc.createElement("card");
                card.setAttribute("discount", strDiscount);
                item.appendChild(card);
            }

            DebugLog.show("V2.6", "=> " + myrestaurant.hasPromotion() + " => " + myrestaurant.hasMemCard());

            if (myrestaurant.getBankCards() != null) {
                DebugLog.show("V2.6", "Has bank card");
                Element bankCard = doc.createElement("BankCards");
                item.appendChild(bankCard);
            }

            Element categories = doc.createElement("Categories");
            categories.appendChild(doc.createTextNode(String.valueOf(myrestaurant.getCategories())));
            item.appendChild(categories);

            Element photos = doc.createElement("Photos");
            photos.setAttribute("TotalCount", String.valueOf(myrestaurant.getTotalCountListPhoto()));
            item.appendChild(photos);

            // A default Transformer serialises the whole document, replacing the earlier file
            // contents.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new File(AppConfigs.PATH_RECENT_RESTAURANT_FILE));
            transformer.transform(source, result);

        } catch (Exception e) {
            // The exception is neither rethrown nor logged, so callers get no sign that saving
            // failed.
            e.fillInStackTrace();
        }
    }

}
