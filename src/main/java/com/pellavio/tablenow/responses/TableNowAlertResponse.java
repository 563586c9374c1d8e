/*
 * Builds one TableNowAlert from an alert response: its type, its message and an optional overlay
 * photo made of images.
 */
package com.pellavio.tablenow.responses;

import com.pellavio.common.model.ImageResource;
import com.pellavio.common.model.Photo;
import com.pellavio.tablenow.models.TableNowAlert;

public class TableNowAlertResponse extends TNBaseResponse {

    private TableNowAlert tableNowAlert;
	private Photo photo;
	private ImageResource imageResource;

    public TableNowAlert getTableNowAlert() {
		return tableNowAlert;
    }

    @Override
    protected String getPrefixPath() {
        return "/response/TableNowAlert";
    }

    @Override
    public void onStartElement(String path, String localName) {
        // The root start creates the alert, which every later handler writes into.
        if (mapPath(getPrefixPath(), path)) {
            tableNowAlert = new TableNowAlert();
		} else if (mapKey("/OverlayPhoto", path)) {
			photo = new Photo();
		} else if (mapKey("/OverlayPhoto/img", path)) {
			imageResource = new ImageResource();
		} else {
			super.onStartElement(path, localName);
		}
    }

    @Override
    public void onAttribute(String path, String localName, String att) {
        if (mapKey("/@type", path)) {
            // The type attribute is converted through TableNowAlertType.findDeliveryAlertType.
            tableNowAlert.setType(TableNowAlert.TableNowAlertType
                    .findDeliveryAlertType(att));
		} else if (mapKey("/OverlayPhoto/img/@width", path)) {
			imageResource.setWidth(att);
		} else if (mapKey("/OverlayPhoto/img/@height", path)) {
			imageResource.setHeight(att);
        } else {
            super.onAttribute(path, localName, att);
        }
    }

    @Override
    public void onEndElement(String path, String localName,
            String element) {

		if (mapKey("/Message", path)) {
            tableNowAlert.setMsg(element);
		} else if (mapKey("/OverlayPhoto/img", path)) {
			// The img text is its URL; the image is added to photo when img closes, after its
			// width and height attributes have been set.
			imageResource.setURL(element);
			photo.add(imageResource);
		} else if (mapKey("/OverlayPhoto", path)) {
			// Each img closes before its OverlayPhoto, so the photo attached here already holds
			// all its images.
			tableNowAlert.setOverlayPhoto(photo);
        } else {
            super.onEndElement(path, localName, element);
        }
    }

}
