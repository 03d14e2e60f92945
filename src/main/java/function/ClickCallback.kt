package function

/** What a dialog's choice is handed to: the chosen value in, the result out. */
typealias ClickCallback<T, R> = (T) -> R
