package app.files

import java.security.SecureRandom
import java.util.Locale
import java.util.Random

/**
 * Holds the random source, the symbols and the buffer for random strings.
 */
class RandomStringGenerator(length: Int = 21, @JvmField val random: Random = SecureRandom(),
                    symbols: String = alphabetAndDigits) {
    @JvmField
    val symbols: CharArray

    @JvmField
    val buffer: CharArray

    init {
        if (length < 1) throw IllegalArgumentException()
        if (symbols.length < 2) throw IllegalArgumentException()
        this.symbols = symbols.toCharArray()
        buffer = CharArray(length)
    }

    /** A new random string of the generator's length, made of its symbols. */
    fun generate(): String {
        for (i in buffer.indices) {
            buffer[i] = symbols[random.nextInt(symbols.size)]
        }
        return String(buffer)
    }

    companion object {
        @JvmField
        val lowercaseLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".lowercase(Locale.ROOT)
        @JvmField
        val digits = "0123456789"
        @JvmField
        val alphabetAndDigits: String = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + lowercaseLetters + digits
    }
}
