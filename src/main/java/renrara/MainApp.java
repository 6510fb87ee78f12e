package renrara;

import java.io.InputStream;
import java.net.URL;

import javafx.application.Application;
import javafx.geometry.Rectangle2D;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;

import renrara.view.MainWorkspaceView;

/**
 * JavaFX-Einstiegspunkt (schlankes View-Hook). Baut über den {@link AppComposer} das komplette
 * Layout auf, zieht das dunkle WATTR-Sport-Theme (CSS) darüber und zeigt das Hauptfenster.
 * Alle fachliche Arbeit geschieht in den Controllern, nicht hier.
 */
public class MainApp extends Application {

    @Override
    public void start(Stage primaryStage) {
        AppComposer composer = new AppComposer();
        MainWorkspaceView rootView = composer.composeWorkspace();

        // Startgröße responsiv: passt sich an den Monitor an.
        Rectangle2D visualBounds = Screen.getPrimary().getVisualBounds();
        // Worked example with visual bounds 1366x728: min 960x600, start 1260x668.
        double minWidth = Math.min(960.0, visualBounds.getWidth() - 20.0);
        double minHeight = Math.min(600.0, visualBounds.getHeight() - 30.0);
        // Start size is capped at 1260x780 but never below the minimum. On an 800x600 screen the
        // minimum is 780x570, and the start size is 780x570 as well.
        double startWidth = Math.min(1260.0, Math.max(minWidth, visualBounds.getWidth() - 40.0));
        double startHeight = Math.min(780.0, Math.max(minHeight, visualBounds.getHeight() - 60.0));
        Scene scene = new Scene(rootView, startWidth, startHeight);

        // Dunkles Sport-Theme aus der zentralen Stylesheet-Datei.
        URL stylesheetUrl = getClass().getResource("/renrara/view/wattr-dark.css");
        // A missing stylesheet only leaves default styling. Startup continues.
        if (stylesheetUrl != null) {
            scene.getStylesheets().add(stylesheetUrl.toExternalForm());
        }

        // App-Icon (Fenster + Taskbar). Fehlt das Bild, bleibt der Default – die App startet trotzdem.
        try (InputStream iconStream =
                getClass().getResourceAsStream("/renrara/view/wattr_icon.png")) {
            // getResourceAsStream returns null for a missing resource, so this check keeps the
            // default icon.
            if (iconStream != null) {
                primaryStage.getIcons().add(new Image(iconStream));
            }
        } catch (Exception ignored) {
            // Icon ist optional.
        }

        primaryStage.setTitle(AppVersion.WINDOW_TITLE);
        // The computed minimums become the stage limits, so the window cannot be shrunk below the
        // start bounds.
        primaryStage.setMinWidth(minWidth);
        primaryStage.setMinHeight(minHeight);
        primaryStage.setScene(scene);
        primaryStage.centerOnScreen();
        primaryStage.show();
    }

    /** Klassischer Java-Einstiegspunkt. */
    public static void main(String[] args) {
        launch(args);
    }
}
