/*
 * Splits the input into the ranges that lie between delimiter matches, which a caller-supplied
 * function finds from a given search index. Each iterator computes one range at a time, and
 * nextState marks whether the next item is not yet computed (-1), finished (0) or ready (1). When
 * the limit is reached or no match is found, the last range runs to the end of the input, and
 * nextSearchIndex is set to -1 so that the next step ends iteration.
 */
package b.g

/** Последовательность диапазонов между совпадениями, которые находит getNextMatch */
internal class DelimitedRangesSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
        var nextState: Int = -1
        var nextItem: IntRange? = null
        var currentStartIndex: Int = startIndex.coerceIn(0, input.length)
        var nextSearchIndex: Int = currentStartIndex
        var counter = 0

        private fun calcNext() {
            if (nextSearchIndex < 0) {
                nextState = 0
                nextItem = null
                return
            }

            // && binds tighter than ||, and counter is raised before the comparison, so limit 2
            // searches once and then emits the tail, which gives at most limit ranges. An empty
            // match at the end pushes nextSearchIndex past length, and that also ends with the
            // tail.
            if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
                nextState = 1
                nextItem = currentStartIndex..input.lastIndex
                nextSearchIndex = -1
                return
            }

            val match = getNextMatch(input, nextSearchIndex)
            if (match == null) {
                nextState = 1
                nextItem = currentStartIndex..input.lastIndex
                nextSearchIndex = -1
                return
            }

            val (index, length) = match
            // For "a,b" with the match (1, 1) this gives 0..0, and the next range starts at 2.
            nextItem = currentStartIndex until index
            currentStartIndex = index + length
            nextSearchIndex = currentStartIndex
            // Шаг вперёд при пустом совпадении, чтобы избежать бесконечного цикла
            if (length == 0)
                nextSearchIndex++
            nextState = 1
        }

        override fun hasNext(): Boolean {
            if (nextState == -1)
                calcNext()
            return nextState == 1
        }

        override fun next(): IntRange {
            if (nextState == -1)
                calcNext()

            if (nextState == 0)
                throw NoSuchElementException()
            val result = nextItem as IntRange
            nextItem = null
            // The reset to -1 makes the next hasNext or next compute a fresh item.
            nextState = -1
            return result
        }
    }
}
