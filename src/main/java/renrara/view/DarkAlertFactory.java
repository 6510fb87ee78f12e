/*
 * Builds and shows modal JavaFX alerts styled with a bundled dark stylesheet. Both public methods
 * go through createAlert, which sets the texts, attaches the alert to the owner node's window when
 * one is reachable, and adds the stylesheet only if the resource resolves. showAndWait then blocks
 * the caller until the dialog closes.
 */
package renrara.view;

import java.net.URL;

import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;
import javafx.scene.layout.Region;

public final class DarkAlertFactory {

    private static final String DARK_CSS_RESOURCE = "/renrara/view/wattr-dark.css";

    private DarkAlertFactory() {
    }

    public static void showWarning(Node ownerNode, String header, String message) {
        Alert alert = createAlert(Alert.AlertType.WARNING,
                ownerNode,
                "WATTR Pro – Hinweis",
                header,
                message);
        alert.showAndWait();
    }

    public static void showInfo(Node ownerNode, String title, String header, String message) {
        Alert alert = createAlert(Alert.AlertType.INFORMATION,
                ownerNode,
                title,
                header,
                message);
        alert.showAndWait();
    }

    private static Alert createAlert(Alert.AlertType type,
                                     Node ownerNode,
                                     String title,
                                     String header,
                                     String message) {
        Alert alert = new Alert(type);
        alert.setTitle(title);
        alert.setHeaderText(header);
        alert.setContentText(message);

        // Each link in the chain can be null for a node not yet in a shown scene; the alert then
        // opens without an owner.
        if (ownerNode != null && ownerNode.getScene() != null && ownerNode.getScene().getWindow() != null) {
            alert.initOwner(ownerNode.getScene().getWindow());
        }

        DialogPane pane = alert.getDialogPane();
        // Using the preferred size as minimum height keeps long messages from being cut off when
        // the pane shrinks.
        pane.setMinHeight(Region.USE_PREF_SIZE);
        URL cssUrl = DarkAlertFactory.class.getResource(DARK_CSS_RESOURCE);
        if (cssUrl != null) {
            pane.getStylesheets().add(cssUrl.toExternalForm());
        }
        return alert;
    }
}
