/*
 * Stand-in for material-icons-extended's ArrowBackIos (the extended set is not brought in): a plain
 * left-pointing chevron drawn with the core icons' builder.
 */
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Filled.ArrowBackIos: ImageVector
    get() = materialIcon(name = "Filled.ArrowBackIos") {
        materialPath {
            moveTo(16f, 3f)
            lineTo(7f, 12f)
            lineTo(16f, 21f)
            lineTo(17.5f, 19.5f)
            lineTo(10f, 12f)
            lineTo(17.5f, 4.5f)
            close()
        }
    }
