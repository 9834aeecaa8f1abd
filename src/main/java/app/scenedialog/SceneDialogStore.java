package app.scenedialog;

/**
 * Allows tracking and querying of whether the scene dialog has been shown already. Callers can
 * store the fact that the scene dialog has been shown via {@link #markSceneDialogShown}.
 */
public interface SceneDialogStore {

  /**
   * Indicates whether the scene dialog has already been displayed to the user.
   *
   * @return True if the dialog is displayed already. False otherwise.
   */
  boolean isSceneDialogShown();

  /**
   * Marks that the scene dialog has already been shown to the user.
   */
  void markSceneDialogShown();
}
