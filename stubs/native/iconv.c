/* Stand-in for the iconv library that the game's native code links against: GameActivity loads it
 * before libjump, and nothing here calls into it. */
