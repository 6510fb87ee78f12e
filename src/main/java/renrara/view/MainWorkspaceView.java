package renrara.view;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import renrara.AppVersion;

/**
 * Root workspace shell containing the main header branding and modular tab panels.
 * Acts as a clean wrapper mounting pre-instantiated independent UI panes.
 */
public class MainWorkspaceView extends BorderPane {

    /**
     * Assembles the parent layout container and tab structure.
     *
     * @param singleWorkoutPane Independent single workout editor view panel.
     * @param trainingPlanPane Independent training plan editor pane.
     * @param ftpLabPane Independent FTP analysis laboratory view pane.
     * @param folderHeaderControl Header SPINNR directory tracker action pane.
     * @param ftpHeaderControl Header persistent FTP value display editor pane.
     */
    public MainWorkspaceView(SingleWorkoutPane singleWorkoutPane,
                            TrainingPlanPane trainingPlanPane,
                            FtpLabPane ftpLabPane,
                            SpinnrFolderHeaderControl folderHeaderControl,
                            FtpHeaderControl ftpHeaderControl) {
        
        // The header controls passed in are mounted as they are; none is created here.
        setTop(buildHeaderBanner(folderHeaderControl, ftpHeaderControl));

        // 1. Einzel-Workout Studio
        Tab singleTab = new Tab("Einzel-Workout Studio", singleWorkoutPane);
        // None of the tabs can be closed, so all three panes stay mounted for the whole session.
        singleTab.setClosable(false);

        // 2. Trainingsplan Architekt
        Tab planTab = new Tab("Trainingsplan Architekt", trainingPlanPane);
        planTab.setClosable(false);

        // 3. FTP Laboratory & GPX Analytics
        Tab ftpLabTab = new Tab("FTP-Labor & GPX-Analyse", ftpLabPane);
        ftpLabTab.setClosable(false);

        // Tabs appear in this order, and TabPane selects the first one, the single-workout editor,
        // at start.
        TabPane tabPane = new TabPane(singleTab, planTab, ftpLabTab);
        setCenter(tabPane);
    }

    private HBox buildHeaderBanner(SpinnrFolderHeaderControl folderHeaderControl,
                                   FtpHeaderControl ftpHeaderControl) {
        Label brandLabel = new Label("WATTR Pro");
        brandLabel.setMinWidth(Region.USE_PREF_SIZE);
        brandLabel.setStyle("-fx-text-fill: #f59e0b; -fx-font-size: 21px; -fx-font-weight: bold;");

        Label versionBadge = new Label(AppVersion.TAG);
        versionBadge.setMinWidth(Region.USE_PREF_SIZE);
        versionBadge.setCursor(Cursor.HAND);
        versionBadge.setTooltip(new Tooltip("Über WATTR Pro " + AppVersion.TAG));
        versionBadge.setStyle(
                "-fx-text-fill: #f59e0b; -fx-font-size: 11px; -fx-font-weight: bold;"
                        + " -fx-background-color: #21262d; -fx-border-color: #3d444d;"
                        + " -fx-border-radius: 4; -fx-background-radius: 4; -fx-padding: 2 6 2 6;");
        versionBadge.setOnMouseClicked(e -> DarkAlertFactory.showInfo(
                MainWorkspaceView.this,
                "Über WATTR Pro",
                "WATTR Pro " + AppVersion.TAG,
                AppVersion.buildAboutText()));

        HBox brandRow = new HBox(8, brandLabel, versionBadge);
        brandRow.setAlignment(Pos.CENTER_LEFT);

        Label sloganLabel = new Label("WORKOUT ARCHITECT • NO CLOUD. NO ABO. NO AVATAR.");
        sloganLabel.setMinWidth(Region.USE_PREF_SIZE);
        sloganLabel.setStyle("-fx-text-fill: #8b949e; -fx-font-size: 10px; -fx-font-weight: bold;");

        VBox brandBox = new VBox(1, brandRow, sloganLabel);
        brandBox.setAlignment(Pos.CENTER_LEFT);
        // USE_PREF_SIZE keeps the brand block from shrinking when the window gets narrower.
        brandBox.setMinWidth(Region.USE_PREF_SIZE);

        Region spacer = new Region();
        // The spacer takes the spare width and pushes both header controls to the right edge.
        HBox.setHgrow(spacer, Priority.ALWAYS);

        HBox header = new HBox(20, brandBox, spacer, folderHeaderControl, ftpHeaderControl);
        header.setAlignment(Pos.CENTER_LEFT);
        header.setPadding(new Insets(10, 18, 10, 18));
        header.setStyle("-fx-background-color: #161b22; -fx-border-color: transparent transparent #30363d transparent;");
        return header;
    }
}
