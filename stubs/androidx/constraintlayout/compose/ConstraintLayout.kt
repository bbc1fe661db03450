/*
 * Stand-in for constraintlayout-compose (served only for Compose 1.7; this app is on Compose 1.0).
 * It lays out children by the constraints the goods screens use: each side linked to the parent's or a
 * sibling's side, centerTo / centerVerticallyTo / centerHorizontallyTo. A child linked on both sides of an
 * axis is centred between the two anchors; on one side it sits against that anchor; unlinked, at the start.
 */
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.map { it.measure(loose) }
        val specs = measurables.map { it.parentData as? ConstrainScope }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth
        else (placeables.maxOfOrNull { it.width } ?: 0).coerceAtLeast(constraints.minWidth)
        val height = if (constraints.hasBoundedHeight && constraints.maxHeight != Constraints.Infinity && constraints.minHeight > 0) constraints.minHeight
        else (placeables.maxOfOrNull { it.height } ?: 0).coerceIn(constraints.minHeight, constraints.maxHeight)
        val byRef = HashMap<ConstrainedLayoutReference, Int>()
        specs.forEachIndexed { index, spec -> if (spec != null) byRef[spec.ref] = index }
        val xs = arrayOfNulls<Int>(placeables.size)
        val ys = arrayOfNulls<Int>(placeables.size)

        fun edge(anchor: Anchor, horizontal: Boolean, resolve: (Int) -> Int): Int {
            if (anchor.ref === ConstraintLayoutScope.PARENT) {
                return when (anchor.side) { Side.START, Side.TOP -> 0; Side.END -> width; Side.BOTTOM -> height }
            }
            val index = byRef[anchor.ref] ?: return 0
            val origin = resolve(index)
            val size = if (horizontal) placeables[index].width else placeables[index].height
            return if (anchor.side == Side.START || anchor.side == Side.TOP) origin else origin + size
        }

        fun position(first: Pair<Anchor, Dp>?, second: Pair<Anchor, Dp>?, size: Int, horizontal: Boolean, resolve: (Int) -> Int): Int {
            val leading = first?.let { edge(it.first, horizontal, resolve) + it.second.roundToPx() }
            val trailing = second?.let { edge(it.first, horizontal, resolve) - it.second.roundToPx() }
            return when {
                leading != null && trailing != null -> leading + (trailing - leading - size) / 2
                leading != null -> leading
                trailing != null -> trailing - size
                else -> 0
            }
        }

        lateinit var resolveX: (Int) -> Int
        lateinit var resolveY: (Int) -> Int
        resolveX = { i -> xs[i] ?: run { xs[i] = 0; position(specs[i]?.startLink, specs[i]?.endLink, placeables[i].width, true, resolveX).also { xs[i] = it } } }
        resolveY = { i -> ys[i] ?: run { ys[i] = 0; position(specs[i]?.topLink, specs[i]?.bottomLink, placeables[i].height, false, resolveY).also { ys[i] = it } } }
        layout(width, height) {
            placeables.forEachIndexed { i, placeable -> placeable.place(resolveX(i), resolveY(i)) }
        }
    }
}

class ConstraintLayoutScope {
    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences()

    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference()

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier =
        this.then(ConstrainScope(ref).apply(constrainBlock))

    companion object {
        internal val PARENT = ConstrainedLayoutReference()
    }
}

/**
 * Destructuring gives at most five references here, while the library's
 * ConstrainedLayoutReferences goes up to component16, so destructuring a sixth does not compile
 * against this stub.
 */
class ConstrainedLayoutReferences {
    private val refs = ArrayList<ConstrainedLayoutReference>()
    private fun at(index: Int): ConstrainedLayoutReference {
        while (refs.size <= index) refs.add(ConstrainedLayoutReference())
        return refs[index]
    }
    operator fun component1() = at(0)
    operator fun component2() = at(1)
    operator fun component3() = at(2)
    operator fun component4() = at(3)
    operator fun component5() = at(4)
}

enum class Side { START, END, TOP, BOTTOM }

class Anchor(val ref: ConstrainedLayoutReference, val side: Side)

class ConstrainedLayoutReference {
    val start get() = Anchor(this, Side.START)
    val end get() = Anchor(this, Side.END)
    val top get() = Anchor(this, Side.TOP)
    val bottom get() = Anchor(this, Side.BOTTOM)
}

class ConstrainScope(val ref: ConstrainedLayoutReference) : ParentDataModifier {
    val parent: ConstrainedLayoutReference = ConstraintLayoutScope.PARENT
    internal var startLink: Pair<Anchor, Dp>? = null
    internal var endLink: Pair<Anchor, Dp>? = null
    internal var topLink: Pair<Anchor, Dp>? = null
    internal var bottomLink: Pair<Anchor, Dp>? = null

    inner class Link(private val set: (Pair<Anchor, Dp>) -> Unit) {
        fun linkTo(anchor: Anchor, margin: Dp = 0.dp) = set(anchor to margin)
    }

    val start = Link { startLink = it }
    val end = Link { endLink = it }
    val top = Link { topLink = it }
    val bottom = Link { bottomLink = it }

    fun centerHorizontallyTo(other: ConstrainedLayoutReference) {
        startLink = other.start to 0.dp
        endLink = other.end to 0.dp
    }

    fun centerVerticallyTo(other: ConstrainedLayoutReference) {
        topLink = other.top to 0.dp
        bottomLink = other.bottom to 0.dp
    }

    fun centerTo(other: ConstrainedLayoutReference) {
        centerHorizontallyTo(other)
        centerVerticallyTo(other)
    }

    override fun Density.modifyParentData(parentData: Any?): Any = this@ConstrainScope
}
