// Stand-in for com.theartofdev.edmodo.cropper.CropImageView: only its Guidelines setting is used
// by the callers.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum Guidelines { ON }
}
