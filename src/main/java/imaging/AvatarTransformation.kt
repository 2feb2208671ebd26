package imaging

import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * The app's avatar transformation (EditProfileActivity): the picture cut to a circle, as the
 * profile tab shows avatars.
 */
class AvatarTransformation : CircleCrop()
