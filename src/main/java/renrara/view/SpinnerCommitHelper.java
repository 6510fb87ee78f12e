/*
 * Pushes a Spinner's editor text into its value factory when focus leaves or Enter is pressed.
 * commitNow can also be called directly before reading getValue(). Blank or non-numeric text is
 * replaced by the current value, and numbers are clamped to an integer factory's min and max.
 */
package renrara.view;

import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;

/**
 * Hilfsklasse: Bestätigt den eingegebenen Wert eines Spinner-Texteditors,
 * sobald der Fokus verlassen oder Enter gedrückt wird. Ohne dieses Wiring würde
 * `getValue()` bei Tippen ohne Enter den ursprünglichen Wert zurückgeben.
 */
public final class SpinnerCommitHelper {

    private SpinnerCommitHelper() { /* Utility */ }

    public static void attach(Spinner<Integer> spinner) {
        spinner.focusedProperty().addListener((obs, wasFocused, isNowFocused) -> {
            if (!isNowFocused) {
                commitNow(spinner);
            }
        });
        // Enter in the text field commits the value even while the spinner keeps focus.
        spinner.getEditor().setOnAction(event -> commitNow(spinner));
    }

    public static void commitNow(Spinner<Integer> spinner) {
        SpinnerValueFactory<Integer> vf = spinner.getValueFactory();
        if (vf == null) { return; }
        String raw = spinner.getEditor().getText();
        // Blank input would fail to parse, so the editor is simply restored to the current value.
        if (raw == null || raw.isBlank()) {
            spinner.getEditor().setText(String.valueOf(vf.getValue()));
            return;
        }
        try {
            int parsed = Integer.parseInt(raw.trim());
            if (vf instanceof SpinnerValueFactory.IntegerSpinnerValueFactory intVf) {
                // Clamps out-of-range input. Example: 400 with a 25 to 300 factory becomes 300.
                parsed = Math.max(intVf.getMin(), Math.min(intVf.getMax(), parsed));
            }
            vf.setValue(parsed);
            spinner.getEditor().setText(String.valueOf(vf.getValue()));
        } catch (NumberFormatException ex) {
            spinner.getEditor().setText(String.valueOf(vf.getValue()));
        }
    }
}
