/*
 * Header row with a label and an editable integer spinner for FTP watts, bounded 80 to 600 in
 * steps of 5 and seeded from the controller. Every non-null value change is forwarded to the
 * controller. Typed text is committed on Enter or on focus loss, and updateDisplayedFtp lets
 * outside code push a new value without setting an equal one again.
 */
package renrara.view;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;

import renrara.controller.FtpController;

public class FtpHeaderControl extends HBox {

    private final Spinner<Integer> ftpSpinner;
    private final SpinnerValueFactory.IntegerSpinnerValueFactory valueFactory;

    public FtpHeaderControl(FtpController ftpController) {
        setSpacing(8);
        setAlignment(Pos.CENTER_RIGHT);

        Label ftpLabel = new Label("FTP (Watt):");
        ftpLabel.setMinWidth(Region.USE_PREF_SIZE);
        ftpLabel.setStyle("-fx-text-fill: #c9d1d9; -fx-font-size: 12px; -fx-font-weight: bold;");

        valueFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(
                80, 600, ftpController.getCurrentFtpWatts(), 5);

        ftpSpinner = new Spinner<>(valueFactory);
        ftpSpinner.setEditable(true);
        ftpSpinner.setPrefWidth(88);
        ftpSpinner.setMinWidth(Region.USE_PREF_SIZE);

        ftpSpinner.valueProperty().addListener((obs, oldVal, newVal) -> {
            if (newVal != null) {
                ftpController.onFtpChanged(newVal);
            }
        });

        // Commit typed text when focus is lost, not just on Enter-press
        ftpSpinner.focusedProperty().addListener((obs, wasFocused, isNowFocused) -> {
            if (!isNowFocused) {
                commitEditorText();
            }
        });
        ftpSpinner.getEditor().setOnAction(e -> commitEditorText());

        getChildren().addAll(ftpLabel, ftpSpinner);
    }

    public void updateDisplayedFtp(int ftpWatts) {
        // getValue() returns an Integer, so != against the int unboxes it; the null check first
        // avoids a NullPointerException during that unboxing.
        if (valueFactory.getValue() == null || valueFactory.getValue() != ftpWatts) {
            valueFactory.setValue(ftpWatts);
        }
    }

    private void commitEditorText() {
        String raw = ftpSpinner.getEditor().getText();
        try {
            // Trimming accepts padded input such as " 250 "; the parsed value goes through the
            // value factory, so the value listener reports it to the controller.
            int parsed = Integer.parseInt(raw.trim());
            valueFactory.setValue(parsed);
        } catch (NumberFormatException ex) {
            // Unparseable or empty text reverts the editor to the current value instead of leaving
            // stale input.
            ftpSpinner.getEditor().setText(String.valueOf(valueFactory.getValue()));
        }
    }
}
