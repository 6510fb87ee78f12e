/*
 * A JavaFX header row shows the configured SPINNR folder in a text field colored by the
 * controller's directory status, and lets the user change it by typing a path and pressing Enter
 * or by picking one in a directory dialog. Both inputs hand the value to ExportDirectoryController
 * and show a DarkAlertFactory warning when the controller rejects it. They then redraw the field
 * from the controller's configured directory, so the field shows what the controller holds rather
 * than what was typed. Hovering the row redraws the field again from the controller's current
 * status and folder.
 */
package renrara.view;

import java.io.File;
import java.nio.file.Path;
import java.util.Locale;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

import renrara.controller.ExportDirectoryController;
import renrara.model.entity.DirectoryStatus;

/**
 * Kompakter Header-Bereich fuer den SPINNR-Ordner-Status.
 */
public class SpinnrFolderHeaderControl extends HBox {

    /**
     * Holds the folder and its status; this control only displays what the controller reports and
     * forwards user input to it.
     */
    private final ExportDirectoryController directoryController;
    private final TextField pathField = new TextField();
    /**
     * Shared by every redraw, which rewrites its text so the full path stays readable when the
     * narrow field cuts it off.
     */
    private final Tooltip fullPathTooltip = new Tooltip();

    public SpinnrFolderHeaderControl(ExportDirectoryController directoryController) {
        this.directoryController = directoryController;
        setSpacing(8);
        setAlignment(Pos.CENTER_RIGHT);

        Label titleLabel = new Label("SPINNR-Bibliothek:");
        titleLabel.setMinWidth(Region.USE_PREF_SIZE);
        titleLabel.setStyle("-fx-text-fill: #c9d1d9; -fx-font-size: 12px; -fx-font-weight: bold;");

        pathField.setPrefWidth(260);
        pathField.setMinWidth(140);
        pathField.setPromptText("Workouts-Ordner wählen...");
        pathField.setTooltip(fullPathTooltip);
        pathField.setOnAction(event -> applyManualInput());
        // Redraws the field whenever the pointer enters the row, so the color and tooltip follow
        // the controller's current status without an explicit refresh call.
        setOnMouseEntered(event -> updateDisplayedFolder(this.directoryController.getConfiguredDirectory()));

        Button chooseBtn = new Button("Ordner...");
        chooseBtn.setMinWidth(Region.USE_PREF_SIZE);
        chooseBtn.setStyle("-fx-font-size: 11px;");
        chooseBtn.setOnAction(event -> openFolderDialog());

        // Runs from the constructor; the method is final, so a subclass cannot override it while
        // the object is still being built.
        updateDisplayedFolder(directoryController.getConfiguredDirectory());
        getChildren().addAll(titleLabel, pathField, chooseBtn);
    }

    /**
     * An UNCONFIGURED status or a null folder gives an empty amber field with a prompt,
     * DRIVE_OFFLINE gives an amber field with the path, and any other status gives a green field.
     */
    public final void updateDisplayedFolder(Path folder) {
        DirectoryStatus status = directoryController.getCurrentStatus();
        // For example, a stored path with status UNCONFIGURED still shows an empty field, because
        // this check runs before the path is read.
        if (status == DirectoryStatus.UNCONFIGURED || folder == null) {
            pathField.setText("");
            pathField.setStyle("-fx-background-color: #0d1117;"
                    + " -fx-text-fill: #f59e0b;"
                    + " -fx-prompt-text-fill: #f59e0b;"
                    + " -fx-border-color: #d97706;"
                    + " -fx-border-radius: 5;"
                    + " -fx-font-size: 11px;");
            fullPathTooltip.setText("Bitte Hauptordner 'Workouts' deiner SPINNR-Bibliothek wählen");
            return;
        }
        String fullPath = folder.toAbsolutePath().toString();
        pathField.setText(fullPath);
        // Moves the caret to the end so the last folder names stay visible when the path is wider
        // than the field.
        pathField.end();

        if (status == DirectoryStatus.DRIVE_OFFLINE) {
            pathField.setStyle("-fx-background-color: #0d1117;"
                    + " -fx-text-fill: #f59e0b;"
                    + " -fx-border-color: #d97706;"
                    + " -fx-border-radius: 5;"
                    + " -fx-font-size: 11px;");
            fullPathTooltip.setText("Pfad gespeichert, aber Laufwerk aktuell nicht erreichbar:\n" + fullPath);
        } else {
            pathField.setStyle("-fx-background-color: #0d1117;"
                    + " -fx-text-fill: #3fb950;"
                    + " -fx-border-color: #238636;"
                    + " -fx-border-radius: 5;"
                    + " -fx-font-size: 11px;");
            fullPathTooltip.setText("Bereit: " + fullPath);
        }
    }

    private void applyManualInput() {
        String raw = pathField.getText();
        // Passes the raw text unchanged, including an empty string, and leaves all validation to
        // the controller.
        if (!directoryController.tryApplyDirectory(raw)) {
            DarkAlertFactory.showWarning(this, "SPINNR-Ordner Status",
                    "Der eingegebene Ordner ist aktuell nicht erreichbar:\n" + raw);
        }
        // Runs on success and on failure, so a rejected entry is replaced by whatever folder the
        // controller still holds.
        updateDisplayedFolder(directoryController.getConfiguredDirectory());
    }

    private void openFolderDialog() {
        try {
            DirectoryChooser chooser = new DirectoryChooser();
            chooser.setTitle("Standard-Workout-Ordner für SPINNR Pro festlegen");
            chooser.setInitialDirectory(directoryController.resolveDialogInitialDirectory().toFile());

            // Before the control is in a scene, the dialog opens without an owner window.
            Window owner = getScene() != null ? getScene().getWindow() : null;
            File selected = chooser.showDialog(owner);
            // A cancelled dialog returns null and leaves the setting and the display untouched.
            if (selected != null) {
                if (!directoryController.tryApplySelectedFile(selected)) {
                    DarkAlertFactory.showWarning(this, "SPINNR-Ordner Status",
                            buildUnreachableFolderMessage(selected.getPath()));
                }
                updateDisplayedFolder(directoryController.getConfiguredDirectory());
            }
        } catch (RuntimeException ex) {
            DarkAlertFactory.showWarning(this, "SPINNR-Ordner Status",
                    "Pfad konnte nicht vom Dateidialog gelesen werden.");
        }
    }

    private String buildUnreachableFolderMessage(String selectedPath) {
        // A missing property becomes an empty string, which falls through to the Linux hint.
        // Because "win" is tested first, "Windows 11" matches the first branch.
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            return "Auf diesen Ordner kann momentan nicht zugegriffen werden:\n" + selectedPath + "\n\n"
                    + "Bitte prüfe im Windows Explorer, ob das Laufwerk verbunden ist und Leserechte bestehen.";
        }
        if (os.contains("mac")) {
            return "Auf diesen Ordner kann momentan nicht zugegriffen werden:\n" + selectedPath + "\n\n"
                    + "Bitte prüfe im Finder, ob das externe Laufwerk verbunden ist und Zugriff gewährt wurde.";
        }
        return "Auf diesen Ordner kann momentan nicht zugegriffen werden:\n" + selectedPath + "\n\n"
                + "Hinweis für USB-Laufwerke unter Linux:\n"
                + "Ein Klick unter 'Zuletzt verwendet' hängt externe Laufwerke nicht automatisch ein. "
                + "Bitte links unter 'Geräte' das Laufwerk direkt anklicken (oder im Dateimanager einhängen).";
    }
}
