/*
 * Lazily yields the ranges of the input text that lie between the matches its matcher reports. The
 * state is -1 while the next range is not yet computed, 1 while nextRange holds it and 0 once the
 * text is used up. hasNext and next compute on demand, and next resets the state to -1.
 */
package app.regex

import java.util.NoSuchElementException

class DelimitedRangeIterator(
    private val input: StringMatch,
) : Iterator<IntRange> {

    private val text = input.input
    private var currentStartIndex: Int = 0.coerceIn(0, text.length)
    private var nextIndex: Int = currentStartIndex
    private var nextRange: IntRange? = null
    private var state: Int = -1

    private fun computeNext() {
        val nextIndex = nextIndex
        if (nextIndex < 0) {
            state = 0
            nextRange = null
            return
        }

        if (nextIndex > text.length) {
            nextRange = IntRange(this.currentStartIndex, this.text.lastIndex)
            this.nextIndex = -1
        } else {
            val result = input.matcher(text, nextIndex)
            if (result == null) {
                // With no further match, the rest of the text is the last range. For example, in
                // "a,b" a match at (1, 1) yields 0..0, and the search from 2 then yields 2..2.
                nextRange = IntRange(this.currentStartIndex, this.text.lastIndex)
                this.nextIndex = -1
            } else {
                val (index, length) = result
                nextRange = currentStartIndex until index
                currentStartIndex = index + length
                // An empty match must still advance the search.
                this.nextIndex = currentStartIndex + if (length == 0) 1 else 0
            }
        }
        state = 1
    }

    override fun hasNext(): Boolean {
        if (state == -1)
            computeNext()
        return state == 1
    }

    override fun next(): IntRange {
        if (state == -1)
            computeNext()
        if (state == 0)
            throw NoSuchElementException()
        val result = nextRange as IntRange

        state = -1
        nextRange = null

        return result
    }
}
