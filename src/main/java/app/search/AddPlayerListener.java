package app.search;

/**
 * What the photo source choice (AppUtils.showSelectPhotoDialog and its other names) tells the screen that opened it:
 * gallery, camera, remove or cancelled. Screens name these callbacks differently; within each group every name
 * leads on to the next, so the dialog calls the first name of a group and reaches whichever one the screen overrides.
 */
public interface AddPlayerListener {
    // The user chose to pick the photo from the gallery.
    default void bindImagePicker() { onStartImagePicker(); }
    default void onStartImagePicker() { onGalleryClick(); }
    default void onGalleryClick() { onGalleryRequested(); }
    default void onGalleryRequested() { onGallerySelected(); }
    default void onGallerySelected() { onPickFromGallery(); }
    default void onPickFromGallery() { onImagePickerReady(); }
    default void onImagePickerReady() { onPickImageClick(); }
    default void onPickImageClick() { selectFromDevice(); }
    default void selectFromDevice() { captureImage(); }
    default void captureImage() { onPickImageRequested(); }
    default void onPickImageRequested() { openImagePicker(); }
    default void openImagePicker() {}

    // The user chose to take the photo with the camera.
    default void onCameraClicked() { onCameraClick(); }
    default void onCameraClick() { onCameraRequested(); }
    default void onCameraRequested() { onCameraSelected(); }
    default void onCameraSelected() { onStartCamera(); }
    default void onStartCamera() { onCameraPermissionGranted(); }
    default void onCameraPermissionGranted() { onPhotoRequested(); }
    default void onPhotoRequested() { onCameraPermissionChecked(); }
    default void onCameraPermissionChecked() { onRetryPermission(); }
    default void onRetryPermission() { onPlayerPickedUp(); }
    default void onPlayerPickedUp() {}

    // The user chose to remove the photo.
    default void onPickerReset() { onRemovePhotoClick(); }
    default void onRemovePhotoClick() { onRemovePhotoSelected(); }
    default void onRemovePhotoSelected() { onPhotoReset(); }
    default void onPhotoReset() { onRemovePlayer(); }
    default void onRemovePlayer() { onImageCleared(); }
    default void onImageCleared() { onPlayerRemoved(); }
    default void onPlayerRemoved() { onCleanup(); }
    default void onCleanup() {}

    // The user closed the choice without picking.
    default void onPickerCancelled() { onPhotoPickerCancelled(); }
    default void onPhotoPickerCancelled() { onPickerDismissed(); }
    default void onPickerDismissed() { onCancelled(); }
    default void onCancelled() { onCancelClick(); }
    default void onCancelClick() { onPhotoDismissed(); }
    default void onPhotoDismissed() { onPickDismiss(); }
    default void onPickDismiss() { onPickCancelled(); }
    default void onPickCancelled() { onChooserDismissed(); }
    default void onChooserDismissed() { onCloseRequest(); }
    default void onCloseRequest() {}

    // Steps of the picking that the screens may follow.
    default void onPhotoSelectionDone() {}
    default void onPickFinished() {}
    default void onDone() {}
    default void onCompleted() {}
    default void onDataReady() {}
    default void onImageReady() {}
    default void onImageSelected() {}
    default void onSelectionLimitReached() {}
    default void onSearchPlayer() {}
    default void onAddPlayer() {}
    default void onPlayerAdded() {}
    default void onRefresh() {}
}
