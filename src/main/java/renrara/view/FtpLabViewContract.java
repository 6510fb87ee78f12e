package renrara.view;

import java.nio.file.Path;

import renrara.model.entity.FtpAnalysisResult;

/**
 * Strict UI rendering interface for the FTP analytics laboratory view.
 */
public interface FtpLabViewContract {
    /**
     * sourceFile is used for its file name and its absolute path. result supplies every number
     * shown.
     */
    void showAnalysisResult(FtpAnalysisResult result, Path sourceFile);
    void showFtpAdoptedConfirmation(int newFtpWatts);
    void showStatus(String message);
    void showError(String message);
}
